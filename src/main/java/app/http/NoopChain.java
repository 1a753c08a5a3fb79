/*
 * Adds nothing to PassThroughInterceptor and only gives that behavior its own type.
 */
package app.http;


public class NoopChain extends PassThroughInterceptor {
}
