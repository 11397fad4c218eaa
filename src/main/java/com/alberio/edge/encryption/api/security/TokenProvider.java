/*
 * Verifies JWT signatures and reads the customerId claim with one parser built from an RSA public
 * key file. Spring calls the constructor and then init, which reads the configured key path and
 * builds the parser. validateToken and getCustomerIdFromToken both use that parser, so neither may
 * be called before init has run. A key file that cannot be decoded stops startup with an
 * IllegalStateException.
 */
package com.alberio.edge.encryption.api.security;

import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.util.FileReader;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Checks the tokens of users who decrypt alerts: RS256-signed JWTs verified with the RSA public
 * key (PEM, "BEGIN PUBLIC KEY") at the configured jwtPublicKeyPath.
 */
@Component
public class TokenProvider {

    private static final String CUSTOMER_ID_CLAIM = "customerId";

    private final Logger logger = LogManager.getLogger(TokenProvider.class);
    private ConfigurationCache configurationCache;
    private FileReader fileReader;
    private JwtParser jwtParser;

    @Autowired
    public TokenProvider(ConfigurationCache configurationCache, FileReader fileReader) {
        // Both collaborators are checked at construction because init needs them to load the key.
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null");
        }
        if (fileReader == null) {
            throw new IllegalArgumentException("FileReader cannot be null");
        }
        this.configurationCache = configurationCache;
        this.fileReader = fileReader;
    }

    @PostConstruct
    public void init() {
        // The parser keeps this key for the bean's lifetime. A changed key file only takes effect
        // when init runs again.
        jwtParser = Jwts.parserBuilder().setSigningKey(readPublicKey()).build();
    }

    /**
     * An expired token is not answered with false: its ExpiredJwtException reaches the caller.
     */
    public boolean validateToken(String jwt) {
        try {
            jwtParser.parseClaimsJws(jwt);
            return true;
        } catch (ExpiredJwtException e) {
            throw e;
        } catch (JwtException | IllegalArgumentException e) {
            logger.info("Invalid JWT: " + e.getMessage());
            return false;
        }
    }

    public String getCustomerIdFromToken(String jwt) {
        // Parses and verifies again instead of relying on an earlier validateToken, so an invalid
        // or expired token throws here rather than returning a value.
        Claims claims = jwtParser.parseClaimsJws(jwt).getBody();
        // Returns null when the token has no such claim.
        return claims.get(CUSTOMER_ID_CLAIM, String.class);
    }

    private PublicKey readPublicKey() {
        String keyPath = configurationCache.getConfiguration().getJwtPublicKeyPath();
        // Strips the PEM armour and all whitespace, including line breaks, leaving only the Base64
        // body of the X.509 key.
        String pem = fileReader.readFile(keyPath)
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        try {
            // IllegalArgumentException covers Base64 text that does not decode.
            // GeneralSecurityException covers decoded bytes that are not an RSA public key.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Could not read JWT public key from file " + keyPath + ".", e);
        }
    }
}
