package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

/**
 * Base of every screen: an AppCompatActivity that exposes its lifecycle and registers result
 * launchers as ActivityLauncher.
 */
public class BaseActivity extends AppCompatActivity {
    public final Lifecycle lifecycleRegistry = getLifecycle();

    /**
     * Like registerForActivityResult, so it must also run before the activity is started (for
     * example in a field initializer).
     */
    public final ActivityLauncher registerForResult(ActivityResultContract contract, ActivityResultCallback callback) {
        return new ActivityLauncher(registerForActivityResult(contract, callback));
    }
}
