#!/usr/bin/env python3
"""Print the flat AAR closure of some Android libraries as pom.xml <dependency> lines.

Maven cannot walk Google's Gradle-made POMs (AARs named without <type>aar</type>, exact
version ranges, Kotlin-multiplatform roots), so pom.xml lists every AAR once, without its
transitive dependencies. This walks the POMs the way Gradle would (the highest version asked
for wins, unless pinned) and prints: the AARs, then the plain jars they ask for (those go in
pom.xml as ordinary dependencies). POMs come from the local Maven repository; missing ones are
fetched with `mvn dependency:get`.

usage: aar-closure.py [-p GROUP[:ARTIFACT]=VERSION]... GROUP:ARTIFACT:VERSION...
e.g.   aar-closure.py -p androidx.lifecycle=2.11.1 androidx.activity:activity-compose:1.13.0
"""
import argparse, os, re, subprocess, sys
import xml.etree.ElementTree as ET

REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'


def pom(g, a, v):
    path = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(path):
        subprocess.run(['mvn', '-q', '-B', f'-Dmaven.repo.local={REPO}', 'dependency:get',
                        '-Dtransitive=false', f'-Dartifact={g}:{a}:{v}:pom'], capture_output=True)
    if not os.path.exists(path):
        return None
    root = ET.parse(path).getroot()
    text = lambda e, n: (e.findtext(NS + n) or '').strip()
    deps = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        if text(d, 'scope') in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
            continue
        deps.append((text(d, 'groupId'), text(d, 'artifactId'), text(d, 'version').strip('[]').split(',')[0]))
    return text(root, 'packaging') or 'jar', deps


def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r'[.-]', v)]


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('-p', '--pin', action='append', default=[])
    ap.add_argument('roots', nargs='+')
    args = ap.parse_args()
    pins = dict(p.split('=', 1) for p in args.pin)
    chosen, kind, todo = {}, {}, []

    def want(g, a, v):
        v = pins.get(f'{g}:{a}') or pins.get(g) or v
        if v and '$' not in v and v != 'unspecified' and (
                (g, a) not in chosen or vkey(v) > vkey(chosen[(g, a)])):
            chosen[(g, a)] = v
            todo.append((g, a, v))

    for r in args.roots:
        want(*r.split(':'))
    while todo:
        g, a, v = todo.pop()
        if chosen[(g, a)] != v:
            continue
        got = pom(g, a, v)
        if got is None:
            print(f'<!-- no POM for {g}:{a}:{v} -->', file=sys.stderr)
            kind[(g, a)] = 'missing'
            continue
        packaging, deps = got
        variants = {d[1] for d in deps if d[0] == g and d[1] in (a + '-android', a + '-jvm')}
        if variants:  # Kotlin-multiplatform root: use its Android (else JVM) variant
            kind[(g, a)] = 'root'
            skip = {a + '-jvm'} if a + '-android' in variants else set()
            for d in deps:
                if not (d[0] == g and d[1] in skip):
                    want(*d)
        else:
            kind[(g, a)] = packaging
            if packaging == 'aar':
                for d in deps:
                    want(*d)
    excl = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    for want_kind in ('aar', 'jar', 'bundle', 'missing'):
        for (g, a), v in sorted(chosen.items()):
            if kind.get((g, a)) == want_kind:
                extra = f'<type>aar</type>{excl}' if want_kind == 'aar' else ''
                note = '' if want_kind in ('aar', 'jar') else f'  <!-- {want_kind} -->'
                print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                      f'<version>{v}</version>{extra}</dependency>{note}')


if __name__ == '__main__':
    main()
