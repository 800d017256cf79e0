package unnamed;

/**
 * What the main activity asks of the radio list fragment that it shows.
 */
public interface RadioFragmentContract {
    /**
     * @return true when the fragment takes the back press itself.
     */
    boolean onBackPressed();
}
