package unnamed;

import com.romainpiel.shimmer.Shimmer;

/** The shimmer library's Shimmer under the name that the lock screen uses. */
public class ShimmerHelper extends Shimmer {
}
