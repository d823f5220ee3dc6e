/*
 * The contract a presenter offers its view: drop its subscriptions and react to the view stopping.
 */
package mvp;

public interface BasePresenter {
    void unsubscribe();

    void onStop();
}
