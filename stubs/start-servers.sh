#!/usr/bin/env bash
# Starts the stand-in team servers (stubs/PbxStub.java: control plane, tenant PBX, team events) on
# 127.0.0.1:443 in the background, unless something already answers there. Log: stubs/run/server.log.
# Its key and the trust store for clients are in stubs/tls (kept in git; see PbxStub.java).
#   stubs/start-servers.sh          start (idempotent)
#   stubs/start-servers.sh stop     stop the server this script started
# A JVM reaches them with -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12
set -euo pipefail
cd "$(dirname "$0")/.."
up() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
if [ "${1:-}" = stop ]; then
  [ -f stubs/run/server.pid ] && kill "$(cat stubs/run/server.pid)" 2>/dev/null && echo "stub servers stopped"
  rm -f stubs/run/server.pid
  exit 0
fi
if up; then echo "stub servers already answer on 127.0.0.1:443"; exit 0; fi
mkdir -p stubs/run
nohup java stubs/PbxStub.java stubs >> stubs/run/server.log 2>&1 &
echo $! > stubs/run/server.pid
for _ in $(seq 1 120); do
  if up; then echo "stub servers up on 127.0.0.1:443 (pid $(cat stubs/run/server.pid))"; exit 0; fi
  kill -0 "$(cat stubs/run/server.pid)" 2>/dev/null || break
  sleep 0.5
done
echo "stub servers did not start; see stubs/run/server.log" >&2
exit 1
