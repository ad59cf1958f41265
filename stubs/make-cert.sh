#!/bin/bash
# Makes the stand-in server's key (target/keystore.p12) and the trust store that the tests'
# JVMs are given (target/truststore.p12), for every host name the code names.
set -e
cd "$(dirname "$0")"
mkdir -p target
[ -f target/truststore.p12 ] && exit 0
keytool -genkeypair -alias dravarex -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=dravarex.example \
  -ext SAN=dns:dravarex.example,dns:api.example,dns:portal.example,dns:search-service.example \
  -keystore target/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias dravarex -keystore target/keystore.p12 -storepass changeit -file target/dravarex.crt
keytool -importcert -noprompt -alias dravarex -file target/dravarex.crt \
  -keystore target/truststore.p12 -storetype PKCS12 -storepass changeit
