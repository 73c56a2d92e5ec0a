package pnv.pnv2.mvp.base;

/** The common type of the MVP screens' views (each view interface adds what it shows). */
public interface BaseMvpView {
}
