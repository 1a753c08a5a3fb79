package net;

/**
 * The answer of AppApiService.requestDomainConfig; no caller reads members of it.
 */
public class DomainResponse {
}
