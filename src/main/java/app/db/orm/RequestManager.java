/*
 * Process-wide singleton that keeps one task per database name and runs the tasks on a
 * TaskDispatcher. start creates or reuses the task for a name and submits it, remove stops one
 * task and cancel releases one, and both then drop its entry. stopAll stops every task and clears
 * the map. destroy also shuts down the dispatcher and clears the singleton, so the next
 * getInstance builds a fresh manager. Access to the handlers map is synchronized on the map
 * itself.
 */
package app.db.orm;

import android.content.Context;

import com.amap.api.mapcore.util.eu;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestManager {

    public static RequestManager instance;
    public TaskDispatcher loader;
    /**
     * Insertion order is kept, so stopAll stops tasks in the order they were first started.
     */
    public LinkedHashMap<String, RequestTaskBase> handlers = new LinkedHashMap<String, RequestTaskBase>();

    public static RequestManager obtain() {
        return getInstance();
    }

    /**
     * If the dispatcher cannot be created, loader stays null, and getInstance tries to create it
     * again on its next call.
     */
    public RequestManager() {
        try {
            loader = TaskDispatcher.create();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static synchronized RequestManager getInstance() {
        try {
            if (instance == null)
                instance = new RequestManager();
            else if (instance.loader == null)
                instance.loader = TaskDispatcher.create();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }

    public final void stopAll() {
        synchronized (handlers){
            RequestTask request;
            if (handlers.size() <= 0) return;
            for (Map.Entry<String, RequestTaskBase> stringCustomTextureEntry : handlers.entrySet()) {
                Map.Entry entry = (Map.Entry<?, ?>) stringCustomTextureEntry;
                entry.getKey();
                // Each value must be a RequestTask, which start guarantees because it is the only
                // method that adds entries.
                request = (RequestTask) entry.getValue();
                request.stop();
            }
            handlers.clear();
        }
    }

    /**
     * dbname must also be a TileRequest because of the cast below. A name that already has a task
     * reuses it, and the task is submitted again on every call. The application context is stored
     * so the task does not hold on to the caller's context.
     */
    public final void start(DbNameProvider dbname, Context context) throws eu {
        RequestTaskBase task;
        synchronized (handlers){
            task = handlers.get(dbname.getDatabaseName());
            if (task == null) {
                task = new RequestTask((TileRequest) dbname, context.getApplicationContext());
                handlers.put(dbname.getDatabaseName(), task);
            }
        }
        loader.submit(task);
    }

    public final void remove(DbNameProvider dbName) {
        synchronized (handlers) {
            RequestTask task = (RequestTask) handlers.get(dbName.getDatabaseName());
            if (task == null)
                return;
            task.stop();
            handlers.remove(dbName.getDatabaseName());
        }
    }

    /**
     * After this call the static instance is null, so the next getInstance creates a new manager
     * and dispatcher.
     */
    public final void destroy() {
        stopAll();
        loader.shutdown();
        loader = null;
        resetInstance();
    }

    public final void cancel(DbNameProvider dbname) {
        RequestTask task;
        task = (RequestTask) handlers.get(dbname.getDatabaseName());
        if (task == null)
            return;
        synchronized (handlers) {
            // Cancelling calls release on the task, where remove calls stop.
            task.release();
            handlers.remove(dbname.getDatabaseName());
        }
    }
}
