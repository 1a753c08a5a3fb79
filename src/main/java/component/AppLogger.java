/*
 * A static factory that wraps the given application in a new AppComponent.
 */
package component;

import android.app.Application;

/**
 * Builds the application's component.
 */
public class AppLogger {

    public static AppComponent create(Application application) {
        return new AppComponent(application);
    }
}
