#!/usr/bin/env bash
# Makes the stand-in back end's key (a certificate for the four back-end host names) and the trust
# store that points the test JVM at it. Usage: make-keystore.sh <output directory>
set -euo pipefail
out=$1
mkdir -p "$out"
[ -f "$out/truststore.p12" ] && exit 0
rm -f "$out/backend.p12" "$out/backend.cer"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=driverapp.example" \
  -ext "SAN=dns:driverapp.carrier.example,dns:driverapp.example,dns:api.example,dns:driver-api.example" \
  -keystore "$out/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$out/backend.p12" -storepass changeit -file "$out/backend.cer"
keytool -importcert -noprompt -alias backend -file "$out/backend.cer" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
