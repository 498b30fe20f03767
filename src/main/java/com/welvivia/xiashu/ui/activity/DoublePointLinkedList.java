/*
 * Singly linked list of Objects that keeps both head and tail, so adding at either end needs no
 * walk. A size counter, not null checks, decides emptiness and bounds both loops. Only the head
 * can be removed.
 */
package com.welvivia.xiashu.ui.activity;

public class DoublePointLinkedList {
    private int size = 0;
    private Node head = null;
    /**
     * Tail is only read by addTail; deleteHead leaves it alone until the last node goes.
     */
    private Node tail = null;
    private class Node {
        private Object data;
        private Node next;
  
        public Node(Object data) {
          this.data = data;
        }
    }
    // 头部插入数据
    public void addHead(Object data) {
        Node newNode = new Node(data); //新节点
        // The first node is both head and tail.
        if (size == 0) {
          head = newNode;
          tail = newNode;
          size++;
        } else {
          newNode.next = head;
          head = newNode;
          size++;
        }
      }
      // 尾部插入数据
      public void addTail(Object data) {
        Node newNode = new Node(data);
        if (size == 0) {
          head = newNode;
          tail = newNode;
          size++;
        } else {
          tail.next = newNode;
          tail = newNode;
          size++;
        }
      }
    // 删除头部
      public boolean deleteHead() {
          // Returns false on an empty list and true after a removal.
          if (size == 0) {
            return false;
          } else {
            // Removing the only node also clears tail, so a later addTail starts afresh instead of
            // linking to the removed node.
            if (head.next == null) {
              head = null;
              tail = null;
            } else {
              head = head.next;
            }
            size--;
          }
          return true;
      }

    // 判断是否为空
    public boolean isEmpty() {
        return size == 0;
    }
  
    // 获取列表大小
    public int getSize() {
        return size;
    }

    // 遍历当前列表
    public void display() {
        // Prints in head-to-tail order, e.g. items a, b, c give [a->b->c]; one item gives [a],
        // none gives [].
        if (size > 0) {
          Node tempNode = head;
          int tempSize = size;
          if (size == 1) {
            System.out.println("[" + tempNode.data + "]");
            return;
          }
          while (tempSize > 0) {
            // Node doesn't override equals, so this is an identity check against head.
            if (tempNode.equals(head)) {
              System.out.print("[" + tempNode.data + "->");
            } else if (tempNode.next == null) {
              System.out.print(tempNode.data + "]");
            } else {
              System.out.print(tempNode.data + "->");
            }
            tempNode = tempNode.next;
            tempSize--;
          }
          System.out.println();
        } else {
          System.out.println("[]");
        }
    }
  
    // 查找节点是否存在
    public boolean get(Object data) {
        if (size > 0) {
          Node tempNode = head;
          int tempSize = size;
          while (tempSize > 0) {
            // Compares with ==, so a different but equal object, such as another String with the
            // same text, is not found.
            if (data == tempNode.data) {
              return true;
            } else {
              tempNode = tempNode.next;
              tempSize--;
            }
          }
        }
        return false;
    }
    
}
