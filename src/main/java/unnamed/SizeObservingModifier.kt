/*
 * Publishes each measure pass's constraints to a state flow; transform suspends until toDimension
 * turns one into a non-null Dimension.
 */
package unnamed

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

class SizeObservingModifier : Transformer, LayoutModifier {
    private val constraintsState = MutableStateFlow(default())

    /**
     * A StateFlow replays its current value, so after a measure this can return at once; otherwise
     * it waits for a later one.
     */
    override suspend fun transform(): Dimension {
        return constraintsState.mapNotNull { constraints ->
            toDimension(constraints)
        }.first()
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        constraintsState.value = constraints
        val placeable = measurable.measure(constraints)
        return layout(placeable.U0(), placeable.E0()) {
            placeable.j(0, 0)
        }
    }
}
