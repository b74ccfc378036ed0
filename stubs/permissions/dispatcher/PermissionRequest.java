// Stand-in for permissions.dispatcher.PermissionRequest, which no registry here serves:
// a pending request shown with a rationale, to be continued or dropped.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
