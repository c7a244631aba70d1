/*
 * Checks StandardMutableGraph in its directed and undirected forms, where addEdge and removeEdge
 * report whether the graph changed. It also checks the EntrySetView over a SingleEntryCache, which
 * walks the wrapped map's keys and leaves the cache holding the last entry it visited.
 */
package com.sybelix.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GraphTest {

    @Test
    void directedGraphReportsWhetherAnEdgeWasNewAndWhetherItExisted() {
        StandardMutableGraph<String> graph = new StandardMutableGraph<>(new GraphBuilder<>(true));
        assertTrue(graph.addEdge("a", "b"));
        // Adding an existing edge returns false; removing an absent edge, or the reverse of a
        // directed one, also returns false.
        assertFalse(graph.addEdge("a", "b"));
        assertTrue(graph.addEdge("a", "c"));
        assertTrue(graph.isDirected());
        assertEquals(Set.of("b", "c"), graph.successors("a"));
        assertEquals(Set.of(), graph.successors("b"));
        assertTrue(graph.containsNode("c"));
        assertTrue(graph.removeEdge("a", "b"));
        assertFalse(graph.removeEdge("a", "b"));
        assertFalse(graph.removeEdge("b", "a"));
        assertEquals(Set.of("c"), graph.successors("a"));
        // Asking for the successors of a node that was never added throws rather than giving an
        // empty set.
        assertThrows(IllegalArgumentException.class, () -> graph.successors("z"));
    }

    @Test
    void undirectedEdgeIsSeenAndRemovedFromBothEnds() {
        StandardMutableGraph<Integer> graph = new StandardMutableGraph<>(new GraphBuilder<>(false));
        assertTrue(graph.addEdge(1, 2));
        // In the undirected graph (2, 1) is the same edge as (1, 2), so each end lists the other.
        assertFalse(graph.addEdge(2, 1));
        assertEquals(Set.of(1), graph.successors(2));
        assertTrue(graph.removeEdge(2, 1));
        assertEquals(Set.of(), graph.successors(1));
        assertEquals(Set.of(), graph.successors(2));
    }

    @Test
    void keySetViewIteratesTheKeysAndAnswersContainsFromTheLastEntry() {
        // A LinkedHashMap fixes the key order the view is expected to walk.
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("x", 1);
        map.put("y", 2);
        SingleEntryCache<String, Integer> cache = new SingleEntryCache<>(map);
        EntrySetView view = new EntrySetView(cache);
        List<Object> keys = new ArrayList<>();
        Iterator<?> it = view.iterator();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        assertEquals(List.of("x", "y"), keys);
        assertEquals(2, view.size());
        assertSame("y", cache.lastEntry.getKey());
        // contains still answers for x even though the cached entry is now y.
        assertTrue(view.contains("x"));
        assertFalse(view.contains("z"));
        assertEquals(2, cache.get("y"));
    }
}
