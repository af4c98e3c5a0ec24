/*
 * Holds the root scope and other scopes by id, plus a set of scope ids gathered from loaded
 * modules.
 */
package unnamed

import java.util.HashSet

class ScopeRegistry(private val _koin: Koin) {

    private val scopeIds: HashSet<ScopeId> = HashSet()

    private val scopes: MutableMap<ScopeId, Scope> = MapFactory.createMap()

    val rootScope = Scope(
        rootQualifier,
        "_root_",
        true,
        _koin
    )

    init {
        // Register scope
        scopeIds.add(rootScope.scopeKey)
        scopes[rootScope.id] = rootScope
    }

    /**
     * Closes each scope before clearing both collections, so every scope is closed while it is
     * still reachable.
     */
    fun close() {
        closeScopes()
        scopes.clear()
        scopeIds.clear()
    }

    fun closeScopes() {
        scopes.values.forEach { scope -> scope.close() }
    }

    /**
     * Drops the scope's instances from the instance registry, then removes it from the map, while
     * its id stays in scopeIds.
     */
    fun deleteScope(scope: Scope) {
        _koin.instanceRegistry.dropScope(scope)
        scopes.remove(scope.id)
    }

    fun loadModule(module: Module) {
        scopeIds.addAll(module.scopeIds)
    }

    fun loadModules(modules: Set<Module>) {
        modules.forEach {
            loadModule(it)
        }
    }

    companion object {
        val rootQualifier: Name = named("_root_")
    }
}
