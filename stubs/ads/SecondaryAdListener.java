package ads;

/** Stand-in: the ad listener that hears of opening and closing. */
public interface SecondaryAdListener extends AdOpenEvents {
}
