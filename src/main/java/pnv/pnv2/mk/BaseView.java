/*
 * Generic view side of a view/presenter pair, typed by its presenter.
 */
package pnv.pnv2.mk;

/** A screen's view, handed the presenter it talks to. */
public interface BaseView<P extends BasePresenter> {
    void setPresenter(P presenter);
}
