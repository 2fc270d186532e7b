/*
 * Keeps a hierarchy's call states in insertion order and returns each state's hashCode as the
 * handle for finding it again. push appends a state and returns its handle. pull finds the first
 * state with a matching handle and removes that state and every state pushed after it, so the list
 * unwinds like a stack.
 */
package de.jaldato.tracer.callhierarchy;

import de.jaldato.tracer.callhierarchy.callstate.CallState;

import java.util.ArrayList;
import java.util.List;

public class CallStateList {

    /**
     * Pairs a state's position with the state so pull can cut the list at that position and still
     * return the state.
     */
    private static class Item {
        private int index;
        private CallState callState;

        private Item(final int index, final CallState callState) {
            this.index = index;
            this.callState = callState;
        }
    }

    private List<CallState> callStates = new ArrayList<>();

    public int push(final CallState callState) {
        callStates.add(callState);

        return callState.hashCode();
    }

    public CallState pull(final int hashCode) {
        final Item item = findIndex(hashCode);

        // Clearing the subList view removes entries from the backing list. With five states and a
        // match at index 2, states 2 to 4 are dropped and two remain.
        callStates.subList(item.index, callStates.size()).clear();

        return item.callState;
    }

    private Item findIndex(final int hashCode) {
        int index = 0;
        for (final CallState callState : callStates) {
            if (hashCode == callState.hashCode()) {
                return new Item(index, callState);
            }

            index++;
        }

        // Thrown for an unknown handle, which includes every pull on an empty list.
        throw new IllegalArgumentException("Could not find hashCode '" + hashCode + "' in call hierarchy");
    }

    public boolean isFirstEntry(final int hashCode) {
        if(callStates.size() == 0) {
            return false;
        }

        return hashCode == callStates.get(0).hashCode();
    }

    public List<CallState> getCallStates() {
        return callStates;
    }
}
