/*
 * Holds one listing entry: its name, path, type code, modification time, owner, group and
 * permission string, all set once in the constructor. Owner and group have no getters and are
 * reached only through package access.
 */
package telranex.rootbrowser.fileManager.root;

public class FileInfo {

    private String name;
     private String path;
     int type;
     long modified;
     String owner;
     String group;
    private String permissions;

    public FileInfo(String name, String path, int type, long modified, String owner, String group, String permissions) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.modified = modified;
        this.owner = owner;
        this.group = group;
        this.permissions = permissions;
    }

    public String getPath() {
        return path;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getModified() {
        return modified;
    }
}
