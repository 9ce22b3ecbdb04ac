/* Stand-in for the update library's error listener. */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
