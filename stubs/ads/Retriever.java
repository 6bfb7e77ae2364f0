package ads;

/** Stand-in: the ad SDK's clock of its pipelines; only named. */
public final class Retriever {
}
