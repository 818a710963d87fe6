package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusStateImpl.Active
import androidx.compose.ui.focus.FocusStateImpl.ActiveParent
import androidx.compose.ui.focus.FocusStateImpl.Captured
import androidx.compose.ui.focus.FocusStateImpl.Inactive
import androidx.compose.ui.modifier.ModifierLocalNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.ObserverNode
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.visitAncestors

/** A Modifier.Node that is able to be focused. */
internal class FocusTargetModifierNode : Modifier.Node(), ObserverNode, ModifierLocalNode {
    var focusState: FocusStateImpl = Inactive

    override fun onDetach() {
        when (focusState) {
            // A focused or captured node cannot keep focus once removed, so the owner clears focus
            // before detach completes.
            Active, Captured -> requireOwner().focusOwner.clearFocus(true)
            ActiveParent -> {
                // Send focus events to the ancestors before this node is detached.
                notifyFocusEvents()
                // Only this branch resets the state; the Active and Captured branch leaves
                // resetting to the owner's clearFocus.
                focusState = Inactive
            }
            // An inactive node only dispatches focus events.
            Inactive -> {
                notifyFocusEvents()
            }
            else -> {}
        }
    }

    /**
     * Traverses the hierarchy and collects [FocusProperties][FocusPropertiesModifierNode] from all
     * parents up to the closest focus target ancestor.
     */
    fun collectFocusProperties(): FocusPropertiesImpl {
        val properties = FocusPropertiesImpl()
        // Node kind bits: 0x400 focus target, 0x800 focus properties.
        visitAncestors(0x400 or 0x800) {
            // Properties above the nearest focus target belong to that target, so the walk stops
            // there. With no target ancestor, everything visited is returned below.
            if ((it.kindSet and 0x400) != 0) return properties
            // The mask only admits target or properties nodes, so a non-target here must be a
            // properties node.
            check(it is FocusPropertiesModifierNode)
            it.modifyFocusProperties(properties)
        }
        return properties
    }

    /** Called when it is detected that the state of the properties might be updated. */
    fun updateFocusProperties() {
        when (focusState) {
            Active, Captured -> {
                lateinit var focusProperties: FocusProperties
                // Reads made while collecting are observed, so a later change re-runs
                // onObservedReadsChanged.
                observeReads { focusProperties = collectFocusProperties() }
                if (!focusProperties.canFocus) requireOwner().focusOwner.clearFocus(true)
            }
            else -> {}
        }
    }

    /** Schedules focus event invalidation for the focus event nodes among the ancestors. */
    fun notifyFocusEvents() {
        // Node kind bits: 0x400 focus target, 0x1000 focus event.
        visitAncestors(0x400 or 0x1000) {
            // Focus target ancestors are skipped.
            if ((it.kindSet and 0x400) == 0) {
                check(it is FocusEventModifierNode)
                requireOwner().focusOwner.scheduleInvalidationForFocusEvents(it)
            }
        }
    }

    override fun onObservedReadsChanged() {
        // Captured first because updating the properties may clear focus and change the state.
        val previousFocusState = focusState
        updateFocusProperties()

        // Refresh the focus event nodes if updating the focus properties changed the focus state.
        if (previousFocusState != focusState) {
            refreshFocusEventNodes()
        }
    }

    object FocusTargetModifierElement : ModifierNodeElement<FocusTargetModifierNode>() {
        override fun create() = FocusTargetModifierNode()

        /**
         * The node holds no element parameters, so there is nothing to copy.
         */
        override fun update(node: FocusTargetModifierNode) = node

        /**
         * Every use of this singleton element is equal, so an existing node is reused instead of
         * recreated.
         */
        override fun equals(other: Any?) = other === this

        override fun hashCode() = "focusTarget".hashCode()
    }
}
