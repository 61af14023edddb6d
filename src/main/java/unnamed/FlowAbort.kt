package unnamed

import kotlinx.coroutines.CancellationException

/** Marks that a flow search has no element yet, so that a null element still counts as found. */
internal val NO_ELEMENT: Any = Any()

/** Thrown by a search's collector to stop the flow once it has its element; owner is that collector. */
class AbortFlowException(val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
