package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renreto.fitness.cycling.bike.R;

/**
 * Page 1 of MainActivity. Other screens set the static flags when a ride starts (active), a report
 * is edited or deleted (reportChanged) or a ride is added (enabled). Its button opens
 * AdvancedGraphs.
 */
public class FeatureFlags extends Fragment {
    public static boolean active = false;
    public static boolean reportChanged = false;
    public static boolean enabled = false;
    public FragmentActivity hostActivity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_stats, container, false);
        hostActivity = getActivity();
        inflate.findViewById(R.id.btnAdvancedGraphs).setOnClickListener(new ClickDispatcher(this, (byte) 16));
        return inflate;
    }
}
