/*
 * Submits a Handle for asynchronous work; Handle is an empty marker interface.
 */
package network.callback;

import java.util.concurrent.Future;

public interface Submitter {
    Future submit(Handle handle);

    interface Handle {
    }
}
