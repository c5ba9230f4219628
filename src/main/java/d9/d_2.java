package d9;

import com.bumptech.glide.request.transition.Transition;

/** The Glide transition that came with a loaded resource. */
public final class d_2 {
    public final Transition<?> transition;

    public d_2(Transition<?> transition) {
        this.transition = transition;
    }
}
