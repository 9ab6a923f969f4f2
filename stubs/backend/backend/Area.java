// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

/**
 * One area of the backend's API (log-in, transactions, stores, ...): a file of its own that adds
 * its endpoints to the routes. Backend.AREAS lists the areas that are served.
 */
public interface Area {

    void addRoutes(Routes routes);
}
