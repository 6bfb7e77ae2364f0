package ads;

/** Stand-in: the ad SDK's pipeline stages. */
public enum PipelineStage {
    GMS_SIGNALS, HTTP, BUILD_URL, PRE_PROCESS
}
