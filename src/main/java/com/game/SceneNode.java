/*
 * Holds a local transform and caches a world transform and a 4x4 matrix derived from it,
 * recomputing each only after a change marks it dirty. getWorldTransform combines the local
 * transform with the world transform of the node in firstChild, and getMatrix turns the result
 * into a matrix. Nodes are linked through firstChild, parentNode and nextSibling. Each setter
 * marks this node dirty, then, through parentNode, the nodes reached via nextSibling and their own
 * parentNode links. detach folds this node's transform into the nodes under parentNode and hands
 * them over to firstChild.
 */
package com.game;


public class SceneNode {

    public Transform localTransform = new Transform();
    public Transform worldTransform = new Transform();
    /**
     * Set by markDirty, and cleared once getWorldTransform recomputes worldTransform.
     */
    private boolean transformDirty = true;
    public Transform cachedTransform = new Transform();
    public boolean dirtyFlag = true;
    private Matrix44 cachedMatrix = new Matrix44();
    /**
     * Guards cachedMatrix the way transformDirty guards worldTransform.
     */
    private boolean matrixDirty = true;
    /**
     * Node whose world transform getWorldTransform multiplies into this one; when it is null, the
     * local transform is the world transform.
     */
    public SceneNode firstChild = null;
    /**
     * Start of the list of nodes whose firstChild is this node, walked through nextSibling and
     * marked dirty when this node changes.
     */
    private SceneNode parentNode = null;
    private SceneNode nextSibling = null;

    SceneNode() {
        new SceneData();
        new SceneData();
    }

    /**
     * Recomputes lazily: localTransform combined with firstChild's world transform, which in turn
     * recomputes up its own chain if it is dirty.
     */
    public final Transform getWorldTransform() {
        if (transformDirty) {
            transformDirty = false;
            if (null != firstChild) {
                worldTransform.set(localTransform);
                worldTransform.multiply(firstChild.getWorldTransform());
            } else
                worldTransform.set(localTransform);

        }
        return worldTransform;
    }

    /**
     * Offsets the local position by the vector, then marks this node and the nodes under
     * parentNode dirty.
     */
    public final void addColor(Position vector) {
        localTransform.position.add(vector);
        markDirty();
        if (null != parentNode)
            parentNode.markChildrenDirty();

    }

    public final void translate(float dx, float dy, float dz) {
        localTransform.position.offset(dx, dy, dz);
        markDirty();
        if (null != parentNode)
            parentNode.markChildrenDirty();

    }

    /**
     * Marks this node and each later sibling dirty, recursing into each one's parentNode list, so
     * a change reaches every node whose world transform depends on it.
     */
    private void markChildrenDirty() {
        SceneNode current = this;

        while (true) {
            current.markDirty();
            if (null != current.parentNode)
                current.parentNode.markChildrenDirty();

            if (null == current.nextSibling)
                break;

            current = current.nextSibling;
        }
    }

    private void markDirty() {
        transformDirty = true;
        dirtyFlag = true;
        matrixDirty = true;
    }

    /**
     * First unlinks this node from the list it sits in under firstChild. Each node under
     * parentNode then has this node's local transform multiplied into its own and is re-pointed at
     * firstChild, and that whole list is put at the front of firstChild's list. Finally, this
     * node's links are cleared.
     */
    public final void detach() {
        if (firstChild != null) {
            SceneNode current = firstChild.parentNode;
            if (current == this) {
                firstChild.parentNode = nextSibling;
            } else {
                // Walks the siblings until reaching the one just before this node.
                while (current.nextSibling != this) {
                    current = current.nextSibling;
                }

                current.nextSibling = nextSibling;
            }
        }

        markDirty();
        if (null != parentNode) {
            parentNode.markChildrenDirty();
            SceneNode current = parentNode;

            while (true) {
                current.localTransform.multiply(localTransform);
                current.firstChild = firstChild;
                if (current.nextSibling == null) {
                    current.nextSibling = firstChild.parentNode;
                    firstChild.parentNode = parentNode;
                    break;
                }

                current = current.nextSibling;
            }
        }

        firstChild = null;
        nextSibling = null;
        parentNode = null;
    }

    public final void rotate(Quaternion quaternion) {
        localTransform.rotation.copyFrom(quaternion);
        markDirty();
        if (null != parentNode)
            parentNode.markChildrenDirty();

    }

    /**
     * Builds the matrix from the world transform only when matrixDirty is set; otherwise it
     * returns the cached one.
     */
    final Matrix44 getMatrix() {
        if (matrixDirty) {
            matrixDirty = false;
            Matrix44 cachedMatrix = this.cachedMatrix;
            Transform transform = getWorldTransform();
            Matrix44 matrix = cachedMatrix;

            // rotation part built from the quaternion's products
            float m00 = transform.rotation.w * transform.rotation.w;
            float m01 = transform.rotation.w * transform.rotation.x;
            float m02 = transform.rotation.w * transform.rotation.y;
            float m03 = transform.rotation.w * transform.rotation.z;
            float m11 = transform.rotation.x * transform.rotation.x;
            float m12 = transform.rotation.x * transform.rotation.y;
            float m13 = transform.rotation.x * transform.rotation.z;
            float m22 = transform.rotation.y * transform.rotation.y;
            float m23 = transform.rotation.y * transform.rotation.z;
            float m33 = transform.rotation.z * transform.rotation.z;
            // Each entry is a quaternion rotation term, such as m00 = w² + x² − y² − z² and m01 =
            // 2(xy + wz); w = 1 with x, y and z at 0 gives the identity rotation.
            matrix.m00 = m11 + m00 - m33 - m22;
            matrix.m01 = m12 + m03 + m12 + m03;
            matrix.m02 = m13 - m02 - m02 + m13;
            matrix.m10 = m12 - m03 - m03 + m12;
            matrix.m11 = m22 + m00 - m11 - m33;
            matrix.m12 = m23 + m01 + m23 + m01;
            matrix.m20 = m13 + m02 + m13 + m02;
            matrix.m21 = m23 - m01 - m01 + m23;
            matrix.m22 = m33 + m00 - m22 - m11;

            // The translation goes into the last column.
            matrix.m03 = transform.position.x;
            matrix.m13 = transform.position.y;
            matrix.m23 = transform.position.z;
        }

        return cachedMatrix;
    }

    public final void applyTransform(Transform newTransform) {
        localTransform.set(newTransform);
        markDirty();
        if (null != parentNode)
            parentNode.markChildrenDirty();

    }
}
