package im.crisp.client.internal.markdown.image;

import unnamed.je2;
import unnamed.vx1;
import unnamed.wl1;

public final class FigureProcessor
{
  /**
   * Depth first: children are processed, then the node, then the following siblings, with one
   * level of recursion per sibling. Images not already under a vx1 are moved into a new vx1 at
   * their old position.
   */
  public je2 process(je2 node)
  {
    je2 leadNode = node.getFirstChild();
    if (leadNode != null)
    {
      process(leadNode);
    }

    if (node instanceof wl1)
    {
      node = wrapLinkInFigure(node);
    }

    // Read after wrapping, so the walk continues with the image's former next sibling.
    je2 trailNode = node.getNext();
    if (trailNode != null)
    {
      process(trailNode);
    }

    return node;
  }

  private je2 wrapLinkInFigure(je2 node)
  {
    je2 parent = node.getParent();
    // leadNode is the following sibling and trailNode the preceding one.
    je2 leadNode = node.getNext();
    je2 trailNode = node.getPrevious();

    if (!(parent instanceof vx1))
    {
      wl1 img = (wl1) node;
      String destination = img.getDestination();
      String title = img.getTitle();
      vx1 figureNode = new vx1(destination, title);

      if (trailNode != null)
      {
        trailNode.insertAfter(figureNode);
      }

      if (leadNode != null)
      {
        leadNode.insertBefore(figureNode);
      }

      figureNode.appendChild(node);

      // A lone child is appended to its parent. A lone image without a parent ends up in a
      // detached wrapper.
      if ((trailNode == null) && (leadNode == null) && (parent != null))
      {
        parent.appendChild(figureNode);
      }

      return figureNode;
    }

    return node;
  }
}
