#!/usr/bin/env bash
# Prints a JWT for /alert/decrypt, signed (RS256) with the stand-in's private key, whose public
# key is the one stubs/home/.og-edge-encryption-conf names.
# Usage: stubs/make-token.sh [customerId, default customer-1] [seconds valid, default 3600]
set -euo pipefail
customer=${1:-customer-1}
ttl=${2:-3600}
key="$(dirname "$0")/jwt-private.pem"
b64url() { openssl base64 -A | tr '+/' '-_' | tr -d '='; }
now=$(date +%s)
header=$(printf '{"alg":"RS256","typ":"JWT"}' | b64url)
payload=$(printf '{"customerId":"%s","iat":%d,"exp":%d}' "$customer" "$now" $((now + ttl)) | b64url)
signature=$(printf '%s.%s' "$header" "$payload" | openssl dgst -sha256 -sign "$key" | b64url)
echo "$header.$payload.$signature"
