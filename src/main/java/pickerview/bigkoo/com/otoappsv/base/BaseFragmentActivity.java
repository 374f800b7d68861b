package pickerview.bigkoo.com.otoappsv.base;

/**
 * Base for screens that host fragments; BaseActivity is already a FragmentActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
