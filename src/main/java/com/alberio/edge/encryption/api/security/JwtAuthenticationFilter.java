/*
 * Guards requests whose path starts with "/alert/". Each such request needs a bearer JWT that the
 * token provider accepts and whose customer id equals that of the customer held in the integration
 * cache. If a check fails, the response gets status 401 and the rest of the filter chain is not
 * called; other paths pass through untouched.
 */
package com.alberio.edge.encryption.api.security;

import com.alberio.edge.encryption.service.integration.Customer;
import com.alberio.edge.encryption.service.integration.IntegrationCache;

import io.jsonwebtoken.ExpiredJwtException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(2)
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    @Autowired
    private TokenProvider tokenProvider;
    @Autowired
    private IntegrationCache integrationCache;

    /**
     * Plain prefix match: "/alert" without the trailing slash is not filtered.
     */
    private List<String> urlsToApplyFilter = Arrays.asList("/alert/");

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        final String requestURI = request.getRequestURI();
        final boolean applyFilter = urlsToApplyFilter.stream().anyMatch(requestURI::startsWith);
        return !applyFilter;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest httpServletRequest,
                                    HttpServletResponse httpServletResponse,
                                    FilterChain filterChain) throws ServletException, IOException {

        try {
            String jwt = resolveToken(httpServletRequest);
            // A missing or blank token and a token that fails validation both end the request here
            // with an empty 401 response.
            if (!StringUtils.hasText(jwt) || !tokenProvider.validateToken(jwt)) {
                httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                return;
            }

            String jwtCustomerId = tokenProvider.getCustomerIdFromToken(jwt);
            Customer customer = integrationCache.getCustomer();
            String customerId = customer.getCustomerId();
            // Called on the cached id, so a null customer id from the token gives false and a 401
            // rather than an exception.
            if (!customerId.equals(jwtCustomerId)) {
                httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                return;
            }

            filterChain.doFilter(httpServletRequest, httpServletResponse);
        } catch (ExpiredJwtException eje) {
            logger.trace("Security exception trace: {}", eje);
            httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }

    }

    private String resolveToken(HttpServletRequest request) {
        String bearerToken = request.getHeader("Authorization");
        if (StringUtils.hasText(bearerToken) && bearerToken.startsWith("Bearer ")) {
            // Drops the 7 characters of "Bearer "; a header holding only that prefix yields an
            // empty string, which the caller rejects.
            return bearerToken.substring(7, bearerToken.length());
        }
        return null;
    }
}
