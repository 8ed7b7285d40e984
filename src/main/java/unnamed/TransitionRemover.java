/*
 * Runs when a scene transition ends: removes the transition from the list the registry keeps for
 * the holder's scene root, then unregisters itself from that transition.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionRemover extends SceneTransitionListener {
    public final TransitionRegistry runningTransitions;
    public final TransitionSceneHolder host;

    public TransitionRemover(TransitionSceneHolder transitionSceneHolder, TransitionRegistry transitionRegistry) {
        this.host = transitionSceneHolder;
        this.runningTransitions = transitionRegistry;
    }

    @Override
    public final void onTransitionEnd(SceneTransition transition) {
        ViewGroup viewGroup = this.host.sceneRoot;
        ((ArrayList) this.runningTransitions.get(viewGroup)).remove(transition);
        // Removing itself keeps this listener from running again for the same transition.
        transition.removeListener(this);
    }
}
