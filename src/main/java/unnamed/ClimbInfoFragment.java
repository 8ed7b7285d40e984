package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The report's climbs: its info button shows what VAM means (ClickDispatcher case 27).
 */
public class ClimbInfoFragment extends Fragment {
    public FragmentActivity hostActivity;
}
