package cn.dralenex.cloudstorage.base;

/**
 * 所有界面Presenter的基类型，BaseActivity以它约束mPresenter
 */
public interface BasePresenter {
}
