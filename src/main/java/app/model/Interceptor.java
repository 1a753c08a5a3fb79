/*
 * Empty marker type; RequestConfig and RequestOptions hold lists of its instances.
 */
package app.model;

public interface Interceptor {
}
