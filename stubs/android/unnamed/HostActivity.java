/*
 * Stand-in for the Flutter engine's activity (the host of the Flutter view): an activity with a
 * lifecycle, the binding it gives activity-aware plug-ins, and its permission results handed to
 * that binding.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public class HostActivity extends ComponentActivity {
    public final ActivityBindingImpl binding = new ActivityBindingImpl(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
