package im.crisp.client.internal.markdown.image;

import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.Node;

public final class FigureProcessor
{
  /**
   * Depth first: children are processed, then the node, then the following siblings, with one
   * level of recursion per sibling. Images not already under a Link are moved into a new Link at
   * their old position.
   */
  public Node process(Node node)
  {
    Node leadNode = node.getFirstChild();
    if (leadNode != null)
    {
      process(leadNode);
    }

    if (node instanceof Image)
    {
      node = wrapImageInLink(node);
    }

    // Read after wrapping, so the walk continues with the image's former next sibling.
    Node trailNode = node.getNext();
    if (trailNode != null)
    {
      process(trailNode);
    }

    return node;
  }

  private Node wrapImageInLink(Node node)
  {
    Node parent = node.getParent();
    Node next = node.getNext();
    Node previous = node.getPrevious();

    if (!(parent instanceof Link))
    {
      Image img = (Image) node;
      String destination = img.getDestination();
      String title = img.getTitle();
      Link figureNode = new Link(destination, title);

      if (previous != null)
      {
        previous.insertAfter(figureNode);
      }

      if (next != null)
      {
        next.insertBefore(figureNode);
      }

      figureNode.appendChild(node);

      // A lone child is appended to its parent. A lone image without a parent ends up in a
      // detached wrapper.
      if ((previous == null) && (next == null) && (parent != null))
      {
        parent.appendChild(figureNode);
      }

      return figureNode;
    }

    return node;
  }
}
