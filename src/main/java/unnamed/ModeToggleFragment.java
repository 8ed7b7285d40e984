package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A view that switches between two modes (1 and 2) on its toggle (ClickDispatcher case 19).
 */
public abstract class ModeToggleFragment extends Fragment {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public abstract void updateView(View view);
}
