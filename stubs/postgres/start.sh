#!/usr/bin/env bash
# Not a stand-in: starts a real PostgreSQL from Debian's packages on localhost:5432 with the user
# and database that src/main/resources/hibernate_mercury.cfg.xml names (mercury/mercury). Run as root.
set -euo pipefail
if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
VERSAO=$(ls /usr/lib/postgresql | sort -V | tail -1)
pg_lsclusters -h | grep -q "^$VERSAO main" || pg_createcluster "$VERSAO" main >/dev/null
pg_ctlcluster "$VERSAO" main start 2>/dev/null || pg_ctlcluster "$VERSAO" main status >/dev/null
psql_pg() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname = 'mercury'")" = 1 ] || psql_pg "CREATE USER mercury PASSWORD 'mercury'"
[ "$(psql_pg "SELECT 1 FROM pg_database WHERE datname = 'mercury'")" = 1 ] || psql_pg "CREATE DATABASE mercury OWNER mercury"
echo "PostgreSQL pronto: localhost:5432/mercury, usuario mercury"
