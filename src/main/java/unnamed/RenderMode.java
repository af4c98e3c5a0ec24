package unnamed;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    /**
     * @return All available rendering modes.
     */
    public static RenderMode[] allModes() {
        // Builds a new array on every call, so a caller can change it without affecting other
        // callers.
        return new RenderMode[]{AUTOMATIC, HARDWARE, SOFTWARE};
    }

    public boolean isSoftwareRendering(int apiLevel, boolean isInLowColorDevices, int problematicOperationGrid) {
        switch (this) {
            case SOFTWARE:
                return true;
            case HARDWARE:
                return false;
            case AUTOMATIC:
            default:
                // automatic mode picks software on API 25 and below, or on flagged conditions
                if (isInLowColorDevices && apiLevel < 28) return true;
                // A count of 5 or more forces software rendering at any API level.
                if (problematicOperationGrid > 4) return true;
                return apiLevel <= 25;
        }
    }
}
