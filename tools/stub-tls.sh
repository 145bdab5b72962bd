#!/usr/bin/env bash
# Makes the stand-in server's TLS keystore (also the JVM's trust store in tests), one name per host in stubs/hosts.
set -euo pipefail
BASEDIR=${1:-$(pwd)}
OUT=$BASEDIR/target/tls/stub.p12
HOSTS=$BASEDIR/stubs/hosts
[ -f "$OUT" ] && [ "$OUT" -nt "$HOSTS" ] && exit 0
mkdir -p "$(dirname "$OUT")"; rm -f "$OUT"
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' "$HOSTS" | sed 's/,$//')
keytool -genkeypair -keystore "$OUT" -storetype PKCS12 -storepass changeit -keypass changeit -alias stub \
  -keyalg RSA -keysize 2048 -dname CN=localhost -validity 3650 -ext "SAN=$san,ip:127.0.0.1" >/dev/null
