"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the AAR libraries (classes onto the classpath, res/ for aapt), runs Debian's aapt over the
SDK's resources and the libraries' ones, writes the R classes and the resource APK that Robolectric
loads, and stages the sources that are not on the pom's exclusion list.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = sys.argv[1]
EXCLUDED = set(sys.argv[2].split()) if len(sys.argv) > 2 else set()
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.melvinia.beacon.ui'


def read_list(name):
    with open(os.path.join(TARGET, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in jars:
            with zipfile.ZipFile(z.open(name)) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class') or entry.endswith('.kotlin_module'):
                        jar.extract(entry, dest)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)


def unpack_res(aar, dest):
    """Returns (package, R.txt text) of the AAR; its res/ goes to dest with aapt's fixes applied."""
    package, symbols = None, ''
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'AndroidManifest.xml':
                package = re.search(r'package="([^"]+)"', z.read(name).decode()).group(1)
            elif name == 'R.txt':
                symbols = z.read(name).decode()
            elif name.startswith('res/') and not name.endswith('/'):
                out = os.path.join(dest, name[4:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(name)
                folder = name.split('/')[1]
                if name.endswith('.xml') and folder.startswith('values'):
                    data = fix_values(data.decode()).encode()
                elif name.endswith('.xml') and folder.startswith('layout'):
                    data = data.decode().replace('"@id/', '"@+id/').encode()
                with open(out, 'wb') as f:
                    f.write(data)
    return package, symbols


def parse_symbols(text):
    table = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(package, table, keys, folder):
    types = {}
    for kind, name in keys:
        if (kind, name) in table:
            types.setdefault(kind, []).append((name,) + table[(kind, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(types):
        lines.append('  public static final class %s {' % kind)
        for name, jtype, value in types[kind]:
            if jtype == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('    public static final int %s = %s;' % (name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(folder, package.replace('.', '/'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    main_aars = read_list('aar-main.txt')
    test_aars = [a for a in read_list('aar-test.txt') if a not in main_aars]
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    stamp = os.path.join(TARGET, 'aar-stamp.txt')
    key = '\n'.join(['classes+kotlin_module'] + main_aars + ['--'] + test_aars)
    res_root = os.path.join(TARGET, 'aar-res')
    libraries = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key)
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
    for aar in main_aars + test_aars:
        dest = os.path.join(res_root, os.path.basename(aar)[:-4])
        if fresh:
            unpack_classes(aar, classes if aar in main_aars else test_classes)
            os.makedirs(dest, exist_ok=True)
        package, symbols = unpack_res(aar, dest)
        libraries.append((package, symbols, dest))
    with open(stamp, 'w') as f:
        f.write(key)

    staged = os.path.join(TARGET, 'staged', 'java')
    shutil.rmtree(staged, ignore_errors=True)
    source = os.path.join(BASE, 'src', 'main', 'java')
    for folder, _, files in os.walk(source):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), source)
            if rel not in EXCLUDED:
                os.makedirs(os.path.join(staged, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(source, rel), os.path.join(staged, rel))

    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
               '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for _, _, dest in libraries:
        if os.path.isdir(dest) and os.listdir(dest):
            command += ['-S', dest]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    generated = os.path.join(TARGET, 'generated-r')
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    command += ['-I', FRAMEWORK, '-J', generated, '--output-text-symbols', TARGET,
                '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)
    for folder, _, files in os.walk(generated):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), generated)
            os.makedirs(os.path.join(staged, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(folder, name), os.path.join(staged, rel))

    with open(os.path.join(TARGET, 'R.txt')) as f:
        table = parse_symbols(f.read())
    done = {APP_PACKAGE}
    for package, symbols, _ in libraries:
        if package and package not in done:
            done.add(package)
            keys = list(parse_symbols(symbols)) if symbols else list(table)
            write_r(package, table, keys, staged)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


main()
