/*
 * Binds the request-scoped container to Spring's request scope through a class-based proxy, so
 * singletons such as GateKeeper reach the current request's instance.
 */
package com.alberio.edge.encryption.api.container;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
@Scope(value = WebApplicationContext.SCOPE_REQUEST, proxyMode = ScopedProxyMode.TARGET_CLASS)
public class EdgeEncryptionRequestScopedContainer extends RequestScopedContainer {
}
