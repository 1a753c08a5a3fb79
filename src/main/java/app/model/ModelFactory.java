/*
 * Builds an Interceptor from a RequestOptions.
 */
package app.model;

public interface ModelFactory{
       Interceptor build(RequestOptions options);
}
