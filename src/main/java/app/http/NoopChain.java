package app.http;

import net.Chain;

/**
 * Declares nothing beyond Chain, so it adds no behaviour of its own.
 */
public class NoopChain implements Chain {
}
