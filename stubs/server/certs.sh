#!/bin/bash
# Stand-in for the app's server, used by tests and the start: makes (only if missing) the TLS key
# store of the stand-in HTTPS, SMTPS and IMAPS servers and the trust store the app's JVM uses to
# accept them.
# Output: <project>/target/standin/{keystore,truststore}.p12, password "standin"; an optional first
# argument names another output directory.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
project="$(cd "$here/../.." && pwd)"
out="${1:-$project/target/standin}"
mkdir -p "$out"
ks="$out/keystore.p12"
ts="$out/truststore.p12"
if [ ! -f "$ks" ]; then
  rm -f "$ts"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example, O=Stand-in" \
    -ext "SAN=dns:api.example,dns:server.example,dns:rechargeserver.example,dns:reports.example,dns:smtp.gmail.com,dns:imap.gmail.com" \
    -storetype PKCS12 -keystore "$ks" -storepass standin -keypass standin
fi
if [ ! -f "$ts" ]; then
  keytool -exportcert -rfc -alias standin -storetype PKCS12 -keystore "$ks" -storepass standin \
    -file "$out/standin.crt"
  keytool -importcert -noprompt -alias standin -file "$out/standin.crt" \
    -storetype PKCS12 -keystore "$ts" -storepass standin
fi
