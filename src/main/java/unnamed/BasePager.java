/*
 * Base for a page whose view the subclass builds once in initView and getView then returns;
 * initData is a separate call.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class BasePager {

    protected static final String TAG = "BasePager";

    //全局的上下文
    public Context context;
    public View view;

    public BasePager(Context context) {
        this.context = context;
        // Runs inside this constructor, so initView executes before any subclass field
        // initializers.
        view = initView();
    }

    /**
     * 获取当前页面的布局
     */
    public View getView() {
        return view;
    }

    public abstract View initView();

    public abstract void initData();
}
