/*
 * Holds a navigation back stack and a set of visible entries as read-only state flows, so
 * observers see each new list or set. Stack edits run under a fair lock and replace the whole list
 * rather than mutating it, so each collector gets a fresh snapshot. Subclasses supply how entries
 * are created.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class NavBackStack {
    var isInProgress = false

    private val lock = ReentrantLock(true)
    private val backStackState = MutableStateFlow<List<NavBackStackEntry>>(listOf())
    private val visibleEntriesState = MutableStateFlow<Set<NavBackStackEntry>>(setOf())
    val backStack = backStackState.asStateFlow()
    val visibleEntries = visibleEntriesState.asStateFlow()

    abstract fun createEntry(
        destination: NavDestination,
        arguments: Bundle?
    ): NavBackStackEntry

    open fun addVisible(entry: NavBackStackEntry) {
        visibleEntriesState.value = visibleEntriesState.value + setOf(entry)
    }

    open fun replaceTop(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            // Requires a non-empty stack, because last() throws otherwise. It removes the top
            // entry and appends the new one.
            backStackState.value = backStackState.value - backStackState.value.last() + backStackEntry
        }
    }

    open fun popUpTo(
        popUpTo: NavBackStackEntry,
        inclusive: Boolean
    ) {
        lock.withLock {
            // Keeps only the entries before the first one equal to popUpTo, which drops it and
            // everything above it. If no entry matches, the list is rebuilt unchanged.
            backStackState.value = buildList {
                for (prev in backStackState.value) {
                    if (prev == popUpTo) {
                        break
                    }
                    add(prev)
                }
            }
        }
    }

    open fun push(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            backStackState.value = backStackState.value + backStackEntry
        }
    }
}
