/*
 * Groups five named stages, in the order Before, State, Transform, Render, Send, under StageGroup,
 * with an on/off flag fixed at construction.
 */
package unnamed

class PipelineStage(private val enabled: Boolean) :
    StageGroup(BEFORE, STATE, TRANSFORM, RENDER, SEND) {

    public override fun isEnabled(): Boolean {
        return enabled // 스테이지 그룹 활성화 및 비활성 여부
    }

    companion object {
        private val BEFORE: Stage = Stage("Before")
        private val STATE: Stage = Stage("State")
        private val TRANSFORM: Stage = Stage("Transform")
        private val RENDER: Stage = Stage("Render")
        private val SEND: Stage = Stage("Send")


        /**
         * These accessors expose the shared stage instances; Transform has none.
         */
        val before: Stage
            get() = BEFORE

        val state: Stage
            get() = STATE

        val render: Stage
            get() = RENDER

        val send: Stage
            get() = SEND
    }
}
