package unnamed

class RequestBuilder : ValueSource {
    val config = RequestConfig()

    /**
     * Extra request attributes associated with the request.
     */
    val attributes: Attributes = InstanceRegistry(true)

    /**
     * Method used in the request.
     */
    var cachePolicy: HttpMethod = HttpMethod.Get

    /**
     * Coroutine context and scope in which request is executed.
     */
    var scope: Job = SupervisorJobFactory.makeJob()

    /**
     * A transformation applied to the request body.
     * By default, it contains [EmptyContent].
     */
    var transformation: Any = EmptyContent

    override val source: LimitedTextField = LimitedTextField()

    /**
     * Fails with IllegalStateException when transformation is not an OutgoingBody.
     */
    fun _build(): RequestData {
        return RequestData(
            config.snapshot(),
            cachePolicy,
            source.toWrapper(),
            (transformation as? OutgoingBody ?: error("No request transformation found: $transformation")),
            scope,
            attributes
        )
    }

    /**
     * Assigning null removes the key rather than storing null.
     */
    var provider
        get() = attributes.getOrNull(ProviderKeys.Provider)
        set(value) {
            if (value != null) {
                attributes.register(ProviderKeys.Provider, value)
            } else {
                attributes.remove(ProviderKeys.Provider)
            }
        }

    fun getCapability(key: CapabilityKey<Any>): Any? {
        val capabilities =
            attributes.getOrNull(CapabilitiesKeys.Capabilities)
        return capabilities?.get(key)
    }

    fun putCapability(key: CapabilityKey<Any>, capability: Any) {
        // The capability map is created on the first put. Until then getCapability returns null
        // for every key.
        val capabilities = attributes.getOrPut(CapabilitiesKeys.Capabilities) { mutableMapOf() }
        capabilities[key] = capability
    }

    /**
     * Leaves scope untouched; use copyFromWithScope to take it as well. Returns this so calls can
     * be chained.
     */
    fun copyFrom(builder: RequestBuilder): RequestBuilder {
        cachePolicy = builder.cachePolicy
        transformation = builder.transformation
        provider = builder.provider

        config.merge(builder.config)
        // reassigned through the setter
        config.target = config.target
        source.copyState(builder.source)

        attributes.copyFromAll(builder.attributes)
        return this
    }

    /**
     * Copies all values from the specified [builder]
     * into the current [RequestBuilder], including its [scope].
     */
    fun copyFromWithScope(builder: RequestBuilder): RequestBuilder {
        // The Job is shared, not recreated, so both builders then run under the same Job.
        scope = builder.scope
        return copyFrom(builder)
    }

    companion object
}
